/*
 * Has no fields or methods, so an instance carries nothing but its type.
 */
package com.ixrelor.moneytree.bean.events;

public class UpdateInfoEvent {
}
