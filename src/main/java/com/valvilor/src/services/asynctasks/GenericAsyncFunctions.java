/*
 * Declares an empty public class with no fields or methods.
 */
package com.valvilor.src.services.asynctasks;

public class GenericAsyncFunctions {
}
