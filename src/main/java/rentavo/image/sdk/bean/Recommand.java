/*
 * A plain holder for one recommended entry: names, description, action and its URL, image URL, a
 * total number, a weight and a display value. Setters store values exactly as given, without
 * trimming, unlike the trimming setters of ClientRelease and Image.
 */
package rentavo.image.sdk.bean;

public class Recommand {
	private String name;
	private String verbose_name;
	private String description;
	private String action_url;
	private String action;
	private String image_url;
	/**
	 * Primitive ints, so both read 0 until set; no range is enforced, and negative values are
	 * kept.
	 */
	private int total_number;
	private int weight;
	/**
	 * A String with no checked set of values.
	 */
	private String display;
	
	
	public String getName() {
		return name;
	}
	public String getVerbose_name() {
		return verbose_name;
	}
	public String getDescription() {
		return description;
	}
	public String getAction_url() {
		return action_url;
	}
	public String getAction() {
		return action;
	}
	public String getImage_url() {
		return image_url;
	}
	public int getTotal_number() {
		return total_number;
	}
	public int getWeight() {
		return weight;
	}
	public String getDisplay() {
		return display;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setVerbose_name(String verbose_name) {
		this.verbose_name = verbose_name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setAction_url(String action_url) {
		this.action_url = action_url;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public void setDisplay(String display) {
		this.display = display;
	}
	
	

}
