package com.ixrelor.moneytree.act.utils;

/**
 * The click and page ids of the usage statistics (DataHelper) with their paths.
 */
public class EnumHelper {

    /**
     * A logged button or page: the id goes out as button_id / page_id, the name as path
     * (MapParamsHelper.getLogClickMap / getPagesMap).
     */
    public enum ClickType {
        TEST_EVALUATING(23, "学习中心/测评"),
        PAGE_GOLD_STOCK(33, "580金股"),
        PAGE_EXCEED_STOCK(34, "超越金股"),
        APPLET_OPEN(44, "开通权限/前往小程序"),
        APPLET_CLOSE(45, "开通权限/关闭"),
        ACHIEVEMENT_GOLD_LEARN(49, "580战绩/去学习"),
        ACHIEVEMENT_EXCEED_LEARN(51, "超越战绩/去学习"),
        ACHIEVEMENT_OPEN(54, "战绩"),
        STOCK_ADD(56, "自选股/添加"),
        STOCK_REMOVE(57, "自选股/删除"),
        VOICE_PLAY(58, "金股/语音播放"),
        GO_TO_LEARN(59, "金股/去学习");

        private final int id;
        private final String name;

        ClickType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The ClickType with this id; null for an id that is not listed.
     */
    public static ClickType getClickEvent(int id) {
        for (ClickType type : ClickType.values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        return null;
    }
}
