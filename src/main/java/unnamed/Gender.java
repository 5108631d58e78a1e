/*
 * Lists the three gender values NONE, MAN and WOMAN, in that ordinal order.
 */
package unnamed;

public enum Gender {
    NONE,
    MAN,
    WOMAN;
}
