/*
 * Shared static settings for the update client: server URLs, package name, preference keys and
 * defaults. The fields are mutable, but each URL is composed only once, when the class loads.
 */
package com.velbenix.appupdate.utils;

public class ApiConstants
{
    public static String baseUrl = "https://api.appupdate.example";

    public static String apiUrl = baseUrl + "/api";

    public static String indexUrl = apiUrl + "/apps/index.php?";

    public static String updatePackage = "com.velbenix.update";

    public static String percentKey = "persent";


    public static int retryLimit = 1;
    public static String totalLenKey = "totalLen";
    public static int initialProgress = 0 ;

    public static String updateLibraryName = "updalibrary";

}
