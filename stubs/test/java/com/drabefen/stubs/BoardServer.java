package com.drabefen.stubs;

import android.graphics.Point;

import com.drabefen.manager.util.FileShareUtils;
import com.drabefen.manager.util.MeetingConstants;
import com.drabefen.nativeapi.adaptor.FileListItem;
import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WbData;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroadNotify;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the meeting server's shared content behind the native whiteboard
 * (MultiWhiteBroad, through ShadowMultiWhiteBroad): the room's boards with pages and objects, the
 * room's documents (section "documents" of stubs/server-data.json, per room id: folders and files
 * with their page counts) and the screen and media shares of the other people.
 * Requests of the app change the room and are not echoed back to it; what other people do (the
 * public API below) reaches the app through the notifies on the main looper.
 */
public final class BoardServer {

    /** The room stand-in, which knows the room the app is in and tells it people's states. */
    public interface Room {
        long roomId();

        /** Sets a person's screen-share state and tells the app (onUserVncState). */
        void userVncState(long userId, byte state);

        /** Sets a person's media-share state and tells the app (onUserMediaShare). */
        void userMediaShare(long userId, byte type, byte state, byte audioEnabled);
    }

    public static final int DOC_BLANK = 0;
    public static final int DOC_FILE = 1;
    public static final int DOC_PICTURE = 2;
    /** A room holds no more boards than the app's WhiteBoardManager. */
    private static final int MAX_BOARDS = 10;
    private static final int PAGE_WIDTH = 1280;
    private static final int PAGE_HEIGHT = 720;

    private static final class Board {
        long id;
        String name;
        int docType;
        WbData.PWBData data;
        int page = 1;
    }

    private static Room room;
    private static MultiWhiteBroadNotify notify;
    private static final Map<Long, Board> boards = new LinkedHashMap<>();
    private static long activeId;
    private static long lastId = 0x20000;
    private static long lastObjectId;
    private static final Set<Long> screens = new HashSet<>();

    private BoardServer() {
    }

    public static synchronized void reset() {
        room = null;
        notify = null;
        boards.clear();
        activeId = 0;
        screens.clear();
    }

    public static synchronized void setRoom(Room link) {
        room = link;
    }

    // ---- the room's documents

    /** The room's document tree, for ConfDataContainer.getRoomFileList(). */
    public static synchronized FileListItem[] roomFileList() {
        List<FileListItem> list = new ArrayList<>();
        for (JsonElement e : documents()) {
            JsonObject o = e.getAsJsonObject();
            FileListItem item = new FileListItem();
            item.guid = o.get("guid").getAsString();
            item.guidParent = o.has("parent") ? o.get("parent").getAsString() : "00000000,0000,0000,00,00,00,00,00,00,00,00";
            item.name = o.get("name").getAsString();
            item.isDir = o.has("dir") && o.get("dir").getAsBoolean();
            list.add(item);
        }
        return list.toArray(new FileListItem[0]);
    }

    private static JsonArray documents() {
        JsonObject docs = MeetingServer.data().getAsJsonObject("documents");
        String key = room == null ? null : String.valueOf(room.roomId());
        return docs == null || key == null || !docs.has(key) ? new JsonArray() : docs.getAsJsonArray(key);
    }

    // ---- requests of the app (ShadowMultiWhiteBroad)

    static synchronized void setNotify(MultiWhiteBroadNotify n) {
        notify = n;
    }

    static synchronized long newBoard(String name) {
        return open(name, DOC_BLANK, pages(1, null, null));
    }

    /** A file of the room's documents; its pages are plain pictures made here. */
    static synchronized long openDocument(String guid) {
        JsonObject doc = null;
        for (JsonElement e : documents()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("guid").getAsString().equals(guid) && !(o.has("dir") && o.get("dir").getAsBoolean())) {
                doc = o;
            }
        }
        if (doc == null) {
            return 0;
        }
        int count = doc.has("pages") ? doc.get("pages").getAsInt() : 1;
        File folder = new File(MeetingConstants.WHITE_BOARD_PICTURE_FOLDER_PATH + FileShareUtils.changeFileGuidForPath(guid));
        String[] files = new String[count];
        for (int i = 0; i < count; i++) {
            files[i] = "page" + (i + 1) + ".png";
            writePicture(new File(folder, files[i]), i);
        }
        final WbData.PWBData data = pages(count, guid, files);
        final long id = open(doc.get("name").getAsString(), DOC_FILE, data);
        if (id == 0) {
            return 0;
        }
        final MultiWhiteBroadNotify n = notify;
        MeetingServer.post(() -> {
            if (n == null) {
                return;
            }
            n.onWillRecvFile(id, guid);
            for (WbData.WBPageData page : data.document.pageVector) {
                n.onRecvSubFileComplete(id, guid, page.pageIndex - 1, copy(page.bg));
            }
            n.onRecvFileComplete(id, guid);
        });
        return id;
    }

    static synchronized long openPicture(String path, int width, int height) {
        String guid = "{" + UUID.randomUUID().toString().toUpperCase().replace('-', ',') + "}";
        WbData.PWBData data = pages(1, guid, new String[]{new File(path).getName()});
        data.document.pageVector[0].pageSize.cx = width;
        data.document.pageVector[0].pageSize.cy = height;
        final long id = open(new File(path).getName(), DOC_PICTURE, data);
        final MultiWhiteBroadNotify n = notify;
        if (id != 0 && n != null) {
            MeetingServer.post(() -> n.onCanSendFile(id, guid));
        }
        return id;
    }

    /** The app uploads a board's picture; it lands where every client reads page pictures. */
    static synchronized void sendFile(long id, String path) {
        Board board = boards.get(id);
        if (board == null) {
            return;
        }
        WBGraphics.WBPictureGraphics bg = board.data.document.pageVector[0].bg;
        File target = new File(MeetingConstants.WHITE_BOARD_PICTURE_FOLDER_PATH
                + FileShareUtils.changeFileGuidForPath(bg.fileGuid), bg.fileName);
        try {
            target.getParentFile().mkdirs();
            Files.copy(new File(path).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            return;
        }
        final MultiWhiteBroadNotify n = notify;
        if (n != null) {
            MeetingServer.post(() -> {
                n.onSendFileProgress(id, bg.fileGuid, 100);
                n.onSendFileComplete(id, bg.fileGuid);
            });
        }
    }

    static synchronized void activate(long id) {
        if (boards.containsKey(id)) {
            activeId = id;
        }
    }

    static synchronized void setPage(long id, int page) {
        Board board = boards.get(id);
        if (board != null && page >= 1 && page <= board.data.document.pageVector.length) {
            board.page = page;
        }
    }

    /** Closing the active board makes the last one left active, for everyone. */
    static synchronized void close(long id) {
        if (boards.remove(id) == null || activeId != id) {
            return;
        }
        activeId = 0;
        for (long left : boards.keySet()) {
            activeId = left;
        }
        final long active = activeId;
        final MultiWhiteBroadNotify n = notify;
        if (active != 0 && n != null) {
            MeetingServer.post(() -> n.onActiveWB(active));
        }
    }

    static synchronized void closeAll() {
        boards.clear();
        activeId = 0;
    }

    static synchronized long addObject(long id, int page, WBGraphics.WBGraphicsObj obj) {
        WbData.WBPageData pageData = page(id, page);
        if (pageData == null || obj == null) {
            return 0;
        }
        WBGraphics.WBGraphicsObj stored = copy(obj);
        stored.id = ++lastObjectId;
        List<WBGraphics.WBGraphicsObj> list = new ArrayList<>(Arrays.asList(pageData.graphicsobjList));
        list.add(stored);
        pageData.graphicsobjList = list.toArray(new WBGraphics.WBGraphicsObj[0]);
        return stored.id;
    }

    static synchronized void modifyObject(long id, int page, WBGraphics.WBGraphicsObj obj) {
        WbData.WBPageData pageData = page(id, page);
        if (pageData != null && obj != null) {
            for (int i = 0; i < pageData.graphicsobjList.length; i++) {
                if (pageData.graphicsobjList[i].id == obj.id) {
                    pageData.graphicsobjList[i] = copy(obj);
                }
            }
        }
    }

    static synchronized boolean removeObject(long id, int page, long objectId) {
        WbData.WBPageData pageData = page(id, page);
        if (pageData == null) {
            return false;
        }
        List<WBGraphics.WBGraphicsObj> list = new ArrayList<>(Arrays.asList(pageData.graphicsobjList));
        boolean removed = list.removeIf(o -> o.id == objectId);
        pageData.graphicsobjList = list.toArray(new WBGraphics.WBGraphicsObj[0]);
        return removed;
    }

    // ---- other people

    /** Another person opens a blank board; it becomes the active one. Returns its id. */
    public static synchronized long openBoard(String name) {
        return open(name, DOC_BLANK, pages(1, null, null));
    }

    /**
     * Another person draws a pencil stroke through the points (x, y, x, y, ...) on the board's
     * current page. Returns the stroke's id.
     */
    public static synchronized long draw(long id, int nativeColor, int... xy) {
        Board board = boards.get(id);
        if (board == null) {
            return 0;
        }
        WBGraphics.WBPencilGraphics pencil = new WBGraphics.WBPencilGraphics();
        pencil.objType = WBGraphics.WBObjectType.WB_OBJECT_TYPE_PENCIL.getValue();
        pencil.lineStyle = WBGraphics.WBLineStyle.WB_LINESTYLE_SOLID.getValue();
        pencil.pointColor = nativeColor;
        pencil.pointWidth = 10;
        pencil.point = new Point[xy.length / 2];
        for (int i = 0; i < pencil.point.length; i++) {
            pencil.point[i] = new Point(xy[2 * i], xy[2 * i + 1]);
        }
        int page = board.page;
        pencil.id = addObject(id, page, pencil);
        WBGraphics.WBGraphicsObj sent = copy(pencil);
        tell(n -> n.onAddWBObject(id, page, sent));
        return pencil.id;
    }

    /** Another person writes a text at (x, y) on the board's current page. Returns its id. */
    public static synchronized long write(long id, String text, int x, int y) {
        Board board = boards.get(id);
        if (board == null) {
            return 0;
        }
        WBGraphics.WBTextGraphics label = new WBGraphics.WBTextGraphics();
        label.objType = WBGraphics.WBObjectType.WB_OBJECT_TYPE_TEXT.getValue();
        label.text = text;
        label.pos = new Point(x, y);
        int page = board.page;
        label.id = addObject(id, page, label);
        WBGraphics.WBGraphicsObj sent = copy(label);
        tell(n -> n.onAddWBObject(id, page, sent));
        return label.id;
    }

    /** Another person erases an object of the board's current page. */
    public static synchronized void erase(long id, long objectId) {
        Board board = boards.get(id);
        if (board != null && removeObject(id, board.page, objectId)) {
            int page = board.page;
            tell(n -> n.onRemoveWBObject(id, page, objectId));
        }
    }

    /** Another person turns a board to a page. */
    public static synchronized void turnPage(long id, int page) {
        Board board = boards.get(id);
        if (board != null && page >= 1 && page <= board.data.document.pageVector.length && page != board.page) {
            board.page = page;
            tell(n -> n.onSetCurPage(id, page));
        }
    }

    /** Another person closes a board. */
    public static synchronized void closeBoard(long id) {
        if (boards.containsKey(id)) {
            tell(n -> n.onCloseWB(id));
            close(id);
        }
    }

    /** The number of objects on a board's page as the room has them. */
    public static synchronized int objectCount(long id, int page) {
        WbData.WBPageData pageData = page(id, page);
        return pageData == null ? -1 : pageData.graphicsobjList.length;
    }

    /** Another person starts (true) or stops sharing the screen; the room tells the app. */
    public static void shareScreen(long userId, boolean on) {
        synchronized (BoardServer.class) {
            if (on) {
                screens.add(userId);
            } else {
                screens.remove(userId);
            }
        }
        if (room != null) {
            room.userVncState(userId, (byte) (on ? 1 : 0));
        }
    }

    static synchronized boolean isSharingScreen(long userId) {
        return screens.contains(userId);
    }

    /**
     * Another person's media share: state 2 playing, 1 paused, 0 stopped; with video the stream
     * id (type) is 1, with sound the audio id is 1. The room tells the app.
     */
    public static void shareMedia(long userId, int state, boolean video, boolean sound) {
        if (room != null) {
            room.userMediaShare(userId, (byte) (video ? 1 : 0), (byte) state, (byte) (sound ? 1 : 0));
        }
    }

    // ---- helpers

    private static void tell(java.util.function.Consumer<MultiWhiteBroadNotify> callback) {
        final MultiWhiteBroadNotify n = notify;
        if (n != null) {
            MeetingServer.post(() -> callback.accept(n));
        }
    }

    /** Adds a board and tells the app the whole opening, ending with the board active. */
    private static long open(String name, int docType, WbData.PWBData data) {
        if (boards.size() >= MAX_BOARDS) {
            return 0;
        }
        Board board = new Board();
        board.id = ++lastId;
        board.name = name;
        board.docType = docType;
        board.data = data;
        boards.put(board.id, board);
        activeId = board.id;
        final long id = board.id;
        final WbData.PWBData sent = copy(data);
        final int total = data.document.pageVector.length;
        tell(n -> {
            n.onAddWB(id, name, docType);
            n.onInitWB(id, sent);
            n.onSetTotalPage(id, total);
            n.onSetCurPage(id, 1);
            n.onActiveWB(id);
        });
        return id;
    }

    private static WbData.WBPageData page(long id, int page) {
        Board board = boards.get(id);
        if (board == null || page < 1 || page > board.data.document.pageVector.length) {
            return null;
        }
        return board.data.document.pageVector[page - 1];
    }

    /** Pages of the page size; with files, each page's background is that picture of guid. */
    private static WbData.PWBData pages(int count, String guid, String[] files) {
        WbData.PWBData data = new WbData.PWBData();
        data.document.fileGuid = guid == null ? "{" + UUID.randomUUID().toString().toUpperCase() + "}" : guid;
        data.document.pageVector = new WbData.WBPageData[count];
        for (int i = 0; i < count; i++) {
            WbData.WBPageData page = new WbData.WBPageData();
            page.pageIndex = i + 1;
            page.pageSize.cx = PAGE_WIDTH;
            page.pageSize.cy = PAGE_HEIGHT;
            if (files != null) {
                page.bg = new WBGraphics.WBPictureGraphics();
                page.bg.objType = WBGraphics.WBObjectType.WB_OBJECT_TYPE_PIC.getValue();
                page.bg.fileGuid = data.document.fileGuid;
                page.bg.fileName = files[i];
            }
            data.document.pageVector[i] = page;
        }
        return data;
    }

    /** A plain page picture, a light colour that changes from page to page. */
    private static void writePicture(File file, int index) {
        try {
            file.getParentFile().mkdirs();
            BufferedImage image = new BufferedImage(PAGE_WIDTH, PAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor(index * 0.17f, 0.15f, 1f));
            g.fillRect(0, 0, PAGE_WIDTH, PAGE_HEIGHT);
            g.dispose();
            ImageIO.write(image, "png", file);
        } catch (Exception e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    private static WbData.PWBData copy(WbData.PWBData data) {
        WbData.PWBData c = new WbData.PWBData();
        c.document.fileGuid = data.document.fileGuid;
        c.document.pageVector = new WbData.WBPageData[data.document.pageVector.length];
        for (int i = 0; i < c.document.pageVector.length; i++) {
            WbData.WBPageData p = data.document.pageVector[i];
            WbData.WBPageData q = new WbData.WBPageData();
            q.pageIndex = p.pageIndex;
            q.pageSize.cx = p.pageSize.cx;
            q.pageSize.cy = p.pageSize.cy;
            q.bg = copy(p.bg);
            q.graphicsobjList = new WBGraphics.WBGraphicsObj[p.graphicsobjList.length];
            for (int j = 0; j < q.graphicsobjList.length; j++) {
                q.graphicsobjList[j] = copy(p.graphicsobjList[j]);
            }
            c.document.pageVector[i] = q;
        }
        return c;
    }

    /** A deep copy of a whiteboard object, as crossing the native boundary makes one. */
    @SuppressWarnings("unchecked")
    private static <T> T copy(T o) {
        if (o == null) {
            return null;
        }
        try {
            T c = (T) o.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> k = o.getClass(); k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object v = f.get(o);
                    if (v instanceof Point[]) {
                        Point[] points = ((Point[]) v).clone();
                        for (int i = 0; i < points.length; i++) {
                            points[i] = new Point(points[i]);
                        }
                        v = points;
                    } else if (v instanceof Point) {
                        v = new Point((Point) v);
                    }
                    f.set(c, v);
                }
            }
            return c;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
