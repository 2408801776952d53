/*
 * Reports how many items are checked, and which ones, after each change.
 */
package com.syletia.listener;

import com.syletia.bean.UnLikeEntity;

import java.util.List;

/**
 * 选择回调：每次勾选或取消勾选后回传已选数量和已选项
 */
public interface CheckCallback {
    void onCheck(int checkedCount, List<UnLikeEntity> checkedItems);
}
