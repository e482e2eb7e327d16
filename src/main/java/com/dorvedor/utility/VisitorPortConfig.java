package com.dorvedor.utility;

/**
 * Held by LiveApplication; no file reads a member of it.
 */
public class VisitorPortConfig {
}
