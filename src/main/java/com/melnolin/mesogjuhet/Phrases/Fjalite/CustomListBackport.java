/*
 * An empty final class in the same package as CustomList.
 */
package com.melnolin.mesogjuhet.Phrases.Fjalite;

public final class CustomListBackport {
}
