// Stand-in for the JDK 8 internal annotation that JDK 17 lacks.
package com.sun.istack.internal;

public @interface NotNull {
}
