package com.drabefen.manager.share;

import com.drabefen.nativeapi.adaptor.RoomWndState;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared items of the room, in the order they appeared; at most one of them is shown.
 */
public class ShareBeanManager {

    private static final List<BaseShareBean> beans = new ArrayList<>();

    public static void add(BaseShareBean bean) {
        beans.add(bean);
    }

    public static void remove(long id) {
        for (BaseShareBean bean : new ArrayList<>(beans)) {
            if (bean.getId() == id) {
                beans.remove(bean);
            }
        }
    }

    public static void removeByType(RoomWndState.DataType type) {
        beans.removeAll(getByType(type));
    }

    /**
     * The items of that type; an empty list when there is none.
     */
    public static List<BaseShareBean> getByType(RoomWndState.DataType type) {
        List<BaseShareBean> result = new ArrayList<>();
        for (BaseShareBean bean : beans) {
            if (bean.getType() == type) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Shows the first item of that type and hides the others.
     */
    public static void setShowByType(RoomWndState.DataType type) {
        boolean found = false;
        for (BaseShareBean bean : beans) {
            bean.setShow(!found && bean.getType() == type);
            found |= bean.isShow();
        }
    }

    /**
     * Shows the item with that id and hides the others.
     */
    public static void setShowById(long id) {
        for (BaseShareBean bean : beans) {
            bean.setShow(bean.getId() == id);
        }
    }

    public static List<BaseShareBean> getBeans() {
        return beans;
    }

    /**
     * Forgets every item, when a meeting ends.
     */
    public static void clear() {
        beans.clear();
    }

    public static boolean isEmpty() {
        return beans.isEmpty();
    }

    /**
     * The type of the shown item, or null when none is shown.
     */
    public static RoomWndState.DataType getActiveType() {
        for (BaseShareBean bean : beans) {
            if (bean.isShow()) {
                return bean.getType();
            }
        }
        return null;
    }
}
