/*
 * Integer ids for binding variable names; DataBinderMapperImpl maps them back to strings.
 */
package de.renvivex.quizplattform;

public class BR {
  public static final int _all = 0;
  public static final int activity = 1;
  public static final int item = 2;
  public static final int model = 3;
  public static final int presenter = 4;
}
