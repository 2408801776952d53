/*
 * Plain holder for a title, an icon URL and a jump URL, with no logic.
 */
package com.syletia.view.user.homepage;

public class UserHomeItem {
    public String title;
    public String iconUrl;
    public String jumpUrl;

}
