package org.acra.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.acra.ReportField;
import org.acra.sender.HttpSender;

/**
 * Stand-in for ACRA 4.5's ReportsCrashes annotation under the obfuscated name the game uses
 * (O = httpMethod, P = reportType, e = customReportContent, j = formKey, k = formUri,
 * l = formUriBasicAuthLogin, m = formUriBasicAuthPassword). ACRA.init reads it from the
 * Application class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface a {
	HttpSender.Method O() default HttpSender.Method.POST;

	HttpSender.Type P() default HttpSender.Type.FORM;

	ReportField[] e() default {};

	String j() default "";

	String k() default "";

	String l() default "";

	String m() default "";
}
