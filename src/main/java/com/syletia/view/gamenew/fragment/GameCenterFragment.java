package com.syletia.view.gamenew.fragment;

import com.syletia.view.game.GameFragment;

/**
 * 游戏中心（资讯频道 9、游戏中心页）：Game/index 的游戏列表和横幅，即 GameFragment
 */
public class GameCenterFragment extends GameFragment {
}
