/*
 * Empty package-private class with no fields or methods.
 */
package com.dorvedor;

class PlaceholderClass {
    
}
