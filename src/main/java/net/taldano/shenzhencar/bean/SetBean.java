/*
 * One menu row: a drawable resource id and its label, as drawn by SetAdapter.
 */
package net.taldano.shenzhencar.bean;

public class SetBean {
    public int iconId;
    public String menuName;
}
