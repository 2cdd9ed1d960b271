/*
 * Empty final class with no members, state or behaviour.
 */
package com.torbetra.core.ui.placeholder;

public final class Placeholder {

}
