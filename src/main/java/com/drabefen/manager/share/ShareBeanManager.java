package com.drabefen.manager.share;

import com.drabefen.nativeapi.adaptor.RoomWndState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The meeting's list of shared items, in the order they were added. Lists handed out are copies.
 */
public class ShareBeanManager {

    private static final List<BaseShareBean> beans = new ArrayList<>();

    /** An item of the same type and id is replaced. */
    public static synchronized void add(BaseShareBean bean) {
        Iterator<BaseShareBean> it = beans.iterator();
        while (it.hasNext()) {
            BaseShareBean old = it.next();
            if (old == bean || (old.getType() == bean.getType() && old.getId() == bean.getId())) {
                it.remove();
            }
        }
        beans.add(bean);
    }

    public static synchronized void remove(long id) {
        Iterator<BaseShareBean> it = beans.iterator();
        while (it.hasNext()) {
            if (it.next().getId() == id) {
                it.remove();
            }
        }
    }

    public static synchronized void removeByType(RoomWndState.DataType type) {
        Iterator<BaseShareBean> it = beans.iterator();
        while (it.hasNext()) {
            if (it.next().getType() == type) {
                it.remove();
            }
        }
    }

    /** Never null. */
    public static synchronized List<BaseShareBean> getByType(RoomWndState.DataType type) {
        List<BaseShareBean> list = new ArrayList<>();
        for (BaseShareBean bean : beans) {
            if (bean.getType() == type) {
                list.add(bean);
            }
        }
        return list;
    }

    public static synchronized List<BaseShareBean> getBeans() {
        return new ArrayList<>(beans);
    }

    public static synchronized boolean isEmpty() {
        return beans.isEmpty();
    }

    /** Shows the item with this id; every other item is no longer shown. */
    public static synchronized void setShowById(long id) {
        for (BaseShareBean bean : beans) {
            bean.setShow(bean.getId() == id);
        }
    }

    /** Shows the first item of this type; every other item is no longer shown. */
    public static synchronized void setShowByType(RoomWndState.DataType type) {
        boolean found = false;
        for (BaseShareBean bean : beans) {
            bean.setShow(!found && bean.getType() == type);
            found |= bean.isShow();
        }
    }

    /** The type of the item shown, or null. */
    public static synchronized RoomWndState.DataType getActiveType() {
        for (BaseShareBean bean : beans) {
            if (bean.isShow()) {
                return bean.getType();
            }
        }
        return null;
    }

    public static synchronized void clear() {
        beans.clear();
    }
}
