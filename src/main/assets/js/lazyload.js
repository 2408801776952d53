/*
 * The lazy images of the article and circle pages (MyWebView, CircleWebView): each <img class="lazy"> shows a
 * placeholder picture until this script, which the page loads after Zepto, gives it its own (data-original).
 * The web view is as tall as its content and scrolls inside the screen's layout, so all are given at once.
 */
$('img.lazy').each(function () {
    var img = $(this), original = img.attr('data-original');
    if (original) {
        img.attr('src', original);
    }
});
