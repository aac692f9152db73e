package com.brimevik.qcontact.Adapter;

/**
 * Each value is the int compared against WidgetData.getWidgetType.
 */
public enum WidgetListAdapter$WidgetType {
    Contact( 1 ),
    Group( 2 );

    final int value;

    private WidgetListAdapter$WidgetType( int value ) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    // any value other than 1 is treated as a group widget
    public static WidgetListAdapter$WidgetType fromValue ( int value ) {
        if( value == 1 ){
            return Contact;
        } else {
            return Group;
        }
    }
}
