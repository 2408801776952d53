package com.syletia.view.news.activity;

/**
 * VIP 套餐文章（is_taocan）详情：与普通文章详情相同，显示 extra "news" 的正文和评论。
 */
public class DetailsShopNewActivity extends DetailsActivity {
}
