/*
 * Defines the intent extra keys that pzImageDialogActivity reads in onCreate, which choose the
 * image source, the texts, the colours and how links open. Colour keys accept either a colour
 * string or an int colour.
 */
package com.nortavan.pzImageDialogs;

public abstract class pzImageDialogsEnums {
    public static final String IMAGE_URL = "imageURL";
    public static final String IMAGE_RESOURCE = "imageResource";
    public static final String IMAGE_FILE_PATH = "imageFilePath";
    public static final String IMAGE_DESC = "imageDesc";
    public static final String WEB_USE_ACTIVITY = "webUseActivity";
    /**
     * Layout for the web view activity; when it is absent or 0, links open in the dialog.
     */
    public static final String WEB_ACTIVITY_LAYOUT = "webActivityLayout";
    public static final String IMAGE_TITLE = "imageTitle";
    public static final String IMAGE_LINK_COLOR = "imageLinkColor";
    public static final String IMAGE_TEXT_COLOR = "imageTextColor";
    public static final String IMAGE_TITLE_COLOR = "imageTitleColor";
    public static final String IMAGE_SOURCE = "imageSource";
    public static final String WEB_NAVIGATION_BAR = "webNavBar";
    public static final String WEB_TITLE_COLOR = "webNavBarTitleColor";
}
