// Stand-in for the rinfon annotations library's @Safer (com.rinfonchan.rinfon_annotations, served by no
// registry). The library weaves it with AspectJ; here it only marks the method, and the method runs as written.
package com.rinfonchan.rinfon_annotations.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Safer {
}
