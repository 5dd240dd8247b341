package com.qihoo360.newssdk.control.template;

/** What every list item has. The host fills it. */
public class BaseTemplate {

    /** Tells items apart, and so which one owns the shared player. */
    public String uniqueId;

    /** The item's kind; "video" plays in the list. */
    public String type;
}
