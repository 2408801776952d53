/*
 * Maps a user level to a display name, an icon resource and a score threshold, held in three
 * parallel 15-entry arrays indexed the same way. setRankName and displayRankIcon clamp
 * out-of-range levels onto the ends of the table, while getHighRank rejects them with null.
 */
package com.syletia.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.bean.RankData;

/**
 * 用户等级（军衔）：等级从 1 开始，rankNames / rankIcons / rankScores 的下标为等级减一
 */
public class RankUtils {

    /**
     * Array order is level order, so inserting an entry shifts every later level and needs
     * matching entries in rankIcons and rankScores.
     */
    public static final String[] rankNames = {"列兵", "上等兵", "下士", "中士", "上士", "少尉", "中尉",
            "上尉", "少校", "中校", "上校", "大校", "少将", "中将", "上将"};

    public static final int[] rankIcons = {R.drawable.rank_icon_1, R.drawable.rank_icon_2, R.drawable.rank_icon_3,
            R.drawable.rank_icon_4, R.drawable.rank_icon_5, R.drawable.rank_icon_6, R.drawable.rank_icon_7,
            R.drawable.rank_icon_8, R.drawable.rank_icon_9, R.drawable.rank_icon_10, R.drawable.rank_icon_11,
            R.drawable.rank_icon_12, R.drawable.rank_icon_13, R.drawable.rank_icon_14, R.drawable.rank_icon_15};

    /** 升到各等级所需的积分 */
    private static final int[] rankScores = {0, 50, 150, 300, 500, 800, 1200, 1800, 2600, 3600, 5000,
            7000, 10000, 15000, 22000};

    private static int index(int level) {
        // Clamps level to 1..15 before subtracting one: level 0 or -3 maps to index 0, level 20 to
        // index 14, level 7 to index 6.
        return Math.max(0, Math.min(rankNames.length - 1, level - 1));
    }

    public static void setRankName(TextView textView, int level) {
        if (textView != null) {
            textView.setText(rankNames[index(level)]);
        }
    }

    public static void displayRankIcon(Context context, ImageView imageView, int level) {
        if (imageView != null) {
            imageView.setImageResource(rankIcons[index(level)]);
        }
    }

    /**
     * 等级 level 的名称和所需积分；超出最高等级时为 null
     */
    public static RankData getHighRank(int level) {
        if (level < 1 || level > rankNames.length) {
            return null;
        }
        // The score goes out as a string: getHighRank(3) gives "150" with the third name, while
        // levels 0 and 16 give null.
        return new RankData(String.valueOf(rankScores[level - 1]), rankNames[level - 1]);
    }
}
