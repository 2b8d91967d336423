/*
 * Holds a title, body and time as public strings, with no behavior.
 */
package com.norveto.maijia.domain;

public class Info {
    public String title;
    public String body;
    public String time;
    
}
