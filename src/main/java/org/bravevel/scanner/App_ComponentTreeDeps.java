/*
 * Empty final class with no fields, methods or constructors declared.
 */
package org.bravevel.scanner;

public final class App_ComponentTreeDeps {}
