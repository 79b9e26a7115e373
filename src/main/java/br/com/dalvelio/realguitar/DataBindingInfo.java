/*
 * Declares an empty public class with no fields or methods.
 */
package br.com.dalvelio.realguitar;

public class DataBindingInfo {
}
