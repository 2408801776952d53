package com.syletia.view.news.activity;

/**
 * 商城类文章（is_new_pay）详情：与普通文章详情相同，显示 extra "news" 的正文和评论。
 */
public class DetailsShopActivity extends DetailsActivity {
}
