/*
 * Declares an empty class with no properties, methods or body.
 */
package com.example.basekt.Bean

class OrderExternalSyntheticBackport0
