/*
 * Gives single shared access to the image.db database, which caches banner and command_app release
 * rows and the favorite images. Writes turn ClientRelease and Image beans into ContentValues and
 * insert them one row at a time. Reads go through queryTable and rebuild the beans from cursor
 * columns, closing each cursor before returning. Release creation times pass through one text
 * format in both directions. Each row's downStatus column is read and updated by download URL.
 */
package cn.rentavo.exgirl.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.umeng.common.c;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rentavo.image.sdk.bean.ClientRelease;
import rentavo.image.sdk.bean.Image;

public class ImageDatabase {
    private DatabaseHelper helper;
    /**
     * Release times are stored as text in year-month-day hour:minute form, so seconds and anything
     * finer are lost between a save and a load.
     */
    private SimpleDateFormat dateFormat;
    /**
     * The one instance that getInstance creates and returns from then on.
     */
    private static ImageDatabase instance;

    private ImageDatabase(Context context, String database) {
        helper = new DatabaseHelper(context, database);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * Returns the new row id, or -1 when the insert fails, for example when the id already exists
     * in the INTEGER PRIMARY KEY column; callers in this class ignore the result.
     */
    private long insertData(String tableName, ContentValues values) {
        Log.i("Database", "insertData TableName: " + tableName);
        // The first call creates or opens the file, running the helper's onCreate or onUpgrade
        // when needed.
        SQLiteDatabase database = helper.getWritableDatabase();
        return database.insert(tableName, null, values);
    }

    /**
     * Runs a plain SELECT of wantCols from one table with an optional where clause, bound args and
     * sort order, without grouping. The caller owns the returned cursor and must close it.
     */
    private Cursor queryTable(String tableName, String[] wantCols, String selected, String[]
        selectedArgs, String sortOrder) {
        SQLiteDatabase readabledatabase = helper.getReadableDatabase();
        SQLiteQueryBuilder sqlQuery = new SQLiteQueryBuilder();

        sqlQuery.setTables(tableName);
        Cursor c = sqlQuery.query(readabledatabase, wantCols, selected, selectedArgs, null, null, sortOrder);

        return c;
    }

    /**
     * Creates the instance lazily on the first call, using that call's context; later calls ignore
     * their argument and return the same object.
     */
    public static final ImageDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDatabase(context, "image.db");
        }
        return instance;
    }

    public static int getDownloadNotificationId(Context context) {
        int resId = c.a(context).c("umeng_common_download_notification");
        return resId;
    }

    /**
     * Returns downStatus from the first row whose downloadUrl matches, or 0 when no row matches. 0
     * is also the column default, so "no row" and "default status" look the same to the caller.
     */
    public final int getDownStatusByUrl(String tableName, String url) {
        int downStatus = 0;
        Cursor c = queryTable(tableName, new String[] { "downStatus" }, "downloadUrl=?", new String[] { url }, null);
        if (c != null && c.getCount() > 0) {
            if (c.moveToFirst()) {
                downStatus = c.getInt(c.getColumnIndex("downStatus"));
                Log.i("Database", "getDownStatusByUrl  downStatus: " + downStatus);
            }
        }
        if (c != null) {
            c.close();
        }
        return downStatus;

    }

    // 入库(广告，应用)
    public final void saveReleases(ArrayList<ClientRelease> releases, String tableName) {
        if (releases == null) {
            return;
        }
        int size = releases.size();
        // Each non-null entry becomes its own insert, with no transaction around them. downStatus
        // isn't set, so new rows take the default 0. An entry whose id already exists isn't
        // inserted, which leaves that row and its downStatus as they were.
        for (int i = 0; i < size; i++) {
            ClientRelease clientRelease = releases.get(i);
            if (clientRelease != null) {
                ContentValues values = new ContentValues();
                values.put("id", clientRelease.getId());
                values.put("versionCode", clientRelease.getVersionCode());
                values.put("versionName", clientRelease.getVersionName());
                values.put("downloadUrl", clientRelease.getDownloadUrl());
                values.put("logoUrl", clientRelease.getLogoUrl());
                values.put("appName", clientRelease.getAppName());
                values.put("orderBy", clientRelease.getOrderBy());
                values.put("appType", clientRelease.getAppType());
                values.put("downloadNum", clientRelease.getDownloadNum());
                values.put("verboseName", clientRelease.getVerboseName());
                values.put("description", clientRelease.getDescription());
                // Stored as text through dateFormat so that getBanners and getCommands can parse
                // it back.
                values.put("createdTime", dateFormat.format(clientRelease.getCreatedTime()));

                insertData(tableName, values);

            }
        }
    }

    // 入库(收藏)
    public final void saveFavorite(Image image) {
        // A favor row gets every column except comment_count, which stays null; saving the same id
        // a second time fails on the primary key and keeps the first row.
        if (image != null) {
            ContentValues values = new ContentValues();
            values.put("id", image.getId());
            values.put("bmiddlePic", image.getBmiddlePic());
            values.put("originalPic", image.getOriginalPic());
            values.put("description", image.getDescription());
            values.put("source", image.getSource());
            values.put("author", image.getAuthor());
            values.put("category", image.getCategory());
            values.put("favNum", image.getFavNum());
            values.put("likeNum", image.getLikeNum());
            values.put("dislikeNum", image.getDislikeNum());
            values.put("commentNum", image.getCommentNum());
            values.put("repostNum", image.getRepostNum());
            values.put("downloadNum", image.getDownloadNum());
            // Stored as booleans; getFavorites reads them back as ints, where any non-zero value
            // means true.
            values.put("likeIt", image.isLikeIt());
            values.put("dislikeIt", image.isDislikeIt());

            insertData("favor", values);
        }
    }

    // 从cache里取出banner,command_app内容，并转化为ClientRelease
    public final ArrayList<ClientRelease> getBanners() {
        // Rows come back sorted by orderBy, lowest first. The column list and parsing are the same
        // as in getCommands, so a schema change has to be made in both.
        Cursor c = queryTable("banner", new String[] { "id", "versionCode", "versionName", "downloadUrl", "logoUrl",
            "appName", "orderBy", "appType", "downloadNum", "verboseName", "description", "createdTime" },
            null, null, "orderBy  asc");
        ArrayList<ClientRelease> clientReleases = new ArrayList<ClientRelease>();
        if (c != null && c.getCount() > 0) {
            // moveToNext from the start position visits each row once in order; the getCount check
            // only skips the loop when the table is empty.
            while (c.moveToNext()) {
                ClientRelease clientRelease = new ClientRelease();
                int id = c.getInt(c.getColumnIndex("id"));
                int versionCode = c.getInt(c.getColumnIndex("versionCode"));
                String versionName = c.getString(c.getColumnIndex("versionName"));
                String downloadUrl = c.getString(c.getColumnIndex("downloadUrl"));
                String logoUrl = c.getString(c.getColumnIndex("logoUrl"));
                String appName = c.getString(c.getColumnIndex("appName"));
                int orderBy = c.getInt(c.getColumnIndex("orderBy"));
                int appType = c.getInt(c.getColumnIndex("appType"));
                int downloadNum = c.getInt(c.getColumnIndex("downloadNum"));
                String verboseName = c.getString(c.getColumnIndex("verboseName"));
                String description = c.getString(c.getColumnIndex("description"));
                String createdTime = c.getString(c.getColumnIndex("createdTime"));

                clientRelease.setId(id);
                clientRelease.setVersionCode(versionCode);
                clientRelease.setVersionName(versionName);
                clientRelease.setDownloadUrl(downloadUrl);
                clientRelease.setLogoUrl(logoUrl);
                clientRelease.setAppName(appName);
                clientRelease.setOrderBy(orderBy);
                clientRelease.setAppType(appType);
                clientRelease.setDownloadNum(downloadNum);
                clientRelease.setVerboseName(verboseName);
                clientRelease.setDescription(description);
                // When createdTime fails to parse, setCreatedTime isn't called, but the release is
                // still added to the list.
                try {
                    clientRelease.setCreatedTime(dateFormat.parse(createdTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                clientReleases.add(clientRelease);
            }
        }
        if (c != null) {
            c.close();
        }
        return clientReleases;
    }

    // 查询所有收藏图片
    public final ArrayList<Image> getFavorites() {
        // Reads every favorite; no sort order is given, so the row order isn't defined by this
        // query.
        Cursor c = queryTable("favor", new String[] { "id", "bmiddlePic", "originalPic", "description", "source",
            "author", "category", "favNum", "likeNum", "dislikeNum", "commentNum", "repostNum", "downloadNum",
            "likeIt", "dislikeIt" }, null, null, null);
        ArrayList<Image> favorites = new ArrayList<Image>();
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                Image image = new Image();
                int id = c.getInt(c.getColumnIndex("id"));
                String bmiddlePic = c.getString(c.getColumnIndex("bmiddlePic"));
                String originalPic = c.getString(c.getColumnIndex("originalPic"));
                String description = c.getString(c.getColumnIndex("description"));
                String source = c.getString(c.getColumnIndex("source"));
                String author = c.getString(c.getColumnIndex("author"));
                int category = c.getInt(c.getColumnIndex("category"));
                int favNum = c.getInt(c.getColumnIndex("favNum"));
                int likeNum = c.getInt(c.getColumnIndex("likeNum"));
                int dislikeNum = c.getInt(c.getColumnIndex("dislikeNum"));
                int commentNum = c.getInt(c.getColumnIndex("commentNum"));
                int repostNum = c.getInt(c.getColumnIndex("repostNum"));
                int downloadNum = c.getInt(c.getColumnIndex("downloadNum"));
                // booleans are stored as 1/0
                boolean likeIt = c.getInt(c.getColumnIndex("likeIt")) != 0;
                boolean dislikeIt = c.getInt(c.getColumnIndex("dislikeIt")) != 0;

                image.setId(id);
                image.setBmiddlePic(bmiddlePic);
                image.setOriginalPic(originalPic);
                image.setDescription(description);
                image.setAuthor(author);
                image.setSource(source);
                image.setCategory(category);
                image.setFavNum(favNum);
                image.setLikeNum(likeNum);
                image.setDislikeNum(dislikeNum);
                image.setCommentNum(commentNum);
                image.setRepostNum(repostNum);
                image.setDownloadNum(downloadNum);
                image.setLikeIt(likeIt);
                image.setDislikeIt(dislikeIt);
                favorites.add(image);
            }
        }
        if (c != null) {
            c.close();
        }
        return favorites;
    }

    /**
     * Maps rows exactly as getBanners does, but reads the command_app table.
     */
    public final ArrayList<ClientRelease> getCommands() {
        Cursor c = queryTable("command_app", new String[] { "id", "versionCode", "versionName", "downloadUrl", "logoUrl",
            "appName", "orderBy", "appType", "downloadNum", "verboseName", "description", "createdTime" },
            null, null, "orderBy  asc");
        ArrayList<ClientRelease> clientReleases = new ArrayList<ClientRelease>();
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                ClientRelease clientRelease = new ClientRelease();
                int id = c.getInt(c.getColumnIndex("id"));
                int versionCode = c.getInt(c.getColumnIndex("versionCode"));
                String versionName = c.getString(c.getColumnIndex("versionName"));
                String downloadUrl = c.getString(c.getColumnIndex("downloadUrl"));
                String logoUrl = c.getString(c.getColumnIndex("logoUrl"));
                String appName = c.getString(c.getColumnIndex("appName"));
                int orderBy = c.getInt(c.getColumnIndex("orderBy"));
                int appType = c.getInt(c.getColumnIndex("appType"));
                int downloadNum = c.getInt(c.getColumnIndex("downloadNum"));
                String verboseName = c.getString(c.getColumnIndex("verboseName"));
                String description = c.getString(c.getColumnIndex("description"));
                String createdTime = c.getString(c.getColumnIndex("createdTime"));

                clientRelease.setId(id);
                clientRelease.setVersionCode(versionCode);
                clientRelease.setVersionName(versionName);
                clientRelease.setDownloadUrl(downloadUrl);
                clientRelease.setLogoUrl(logoUrl);
                clientRelease.setAppName(appName);
                clientRelease.setOrderBy(orderBy);
                clientRelease.setAppType(appType);
                clientRelease.setDownloadNum(downloadNum);
                clientRelease.setVerboseName(verboseName);
                clientRelease.setDescription(description);
                try {
                    clientRelease.setCreatedTime(dateFormat.parse(createdTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                clientReleases.add(clientRelease);
            }
        }
        if (c != null) {
            c.close();
        }
        return clientReleases;
    }

    /**
     * True when at least one banner row has that downloadUrl; only the banner table is checked.
     */
    public final boolean hasBanner(String url) {
        boolean has = false;
        Cursor c = queryTable("banner", new String[] { "id" }
            , "downloadUrl=?", new String[] { url }, null);
        if (c != null && c.getCount() > 0) {
            has = true;
        }
        if (c != null) {
            c.close();
        }
        return has;
    }

    /**
     * The id is bound as text, and SQLite applies the INTEGER column's affinity to it, so "5"
     * matches row 5.
     */
    public final boolean isFavorite(String id) {
        Cursor c = queryTable("favor", new String[] { "id" },
            "id=?", new String[] { id }, null);
        // moveToFirst is reached only when getCount is positive, and short-circuiting leaves the
        // result false for a null cursor.
        boolean favorite = c != null && c.getCount() > 0 && c.moveToFirst();
        if (c != null) {
            c.close();
        }
        return favorite;
    }

    /**
     * True only when the delete removed at least one row; an unknown id gives false.
     */
    public final boolean removeFavorite(String id) {
        boolean result = true;

        SQLiteDatabase database = helper.getWritableDatabase();
        int ok = database.delete("favor", "id=?", new String[] { id });// 删除操作
        if (ok <= 0) {
            result = false;
        }

        return result;
    }

    /**
     * Drops the named table and recreates it through createTableSql, so all of its rows are lost.
     * Because createTableSql picks the schema by name, only banner and command_app come back under
     * the same name. The handle is closed at the end, and the helper opens a new one on the next
     * get call.
     */
    public final void resetTable(String tableName) {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.execSQL(DatabaseHelper.dropTableSql(tableName));
        db.execSQL(DatabaseHelper.createTableSql(tableName));
        db.close();
    }

    public final void updateDownStatus(String tableName, String downloadUrl, int status) {
        // Does nothing for a null table or a null or empty URL. Otherwise it sets the status on
        // every row with that URL, and changes nothing if no row matches.
        if (tableName == null || downloadUrl == null || downloadUrl.equals("")) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("downStatus", status);
        SQLiteDatabase database = helper.getWritableDatabase();
        database.update(tableName, values, "downloadUrl = ?",
            new String[] { downloadUrl });
    }
}
