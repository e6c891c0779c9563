/*
 * A method annotation with one required string value, kept in class files but not visible through
 * reflection at runtime.
 */
package dalnolor.ovulationtracker.periods.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *    desc   : 方法日志注解 (a marker: no aspect weaves it in this build)
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Log {

    String value();
}
