package de.drariren.csl.utils;

/**
 * Both flags are read once when the class loads, so later changes to the property or variable have
 * no effect.
 */
public class CslTimingUtil

{

	private CslTimingUtil()
	{
	}

	/**
	 * Either source enables it. The system property is compared case-insensitively, but the
	 * environment variable matches only the exact "true".
	 */
	private static final boolean TIMING_DEBUGGING_ENABLED = System.getProperty("de.drariren.csl.timingdebugging",
																															"false").equalsIgnoreCase("true")
																															|| System.getenv().getOrDefault("DE_DRARIREN_CSL_TIMINGDEBUGGING",
																																													"false")
																																				.equals("true");

	/**
	 * Same rule for criterion timing. The environment variable name must be matched exactly as
	 * spelled here.
	 */
	private static final boolean CRITERIONS_TIMING_DEBUGGING_ENABLED = System	.getProperty("de.drariren.csl.timingdebugging.criterions",
																																																						"false")
																																						.equalsIgnoreCase("true")
																																						|| System.getenv()
																																											.getOrDefault("DE_DRARIREN_CSL_TIMINGDEBUGGING_CITERIONS",
																																																		"false")
																																											.equals("true");

	/**
	 * checks whether timing debugging is enabled. check system property: {@code
	 * de.drariren.csl.timingdebugging} or environment variable
	 * {@code DE_DRARIREN_CSL_TIMINGDEBUGGING}.
	 */
	public static boolean isTimingDebuggingEnabled()
	{
		return TIMING_DEBUGGING_ENABLED;
	}

	/**
	 * checks whether criterion timing debugging is enabled. check system property:
	 * {@code de.drariren.csl.timingdebugging.criterions} or environment variable
	 * {@code DE_DRARIREN_CSL_TIMINGDEBUGGING_CITERIONS}.
	 */
	public static boolean isCriterionsTimingDebuggingEnabled()
	{
		return CRITERIONS_TIMING_DEBUGGING_ENABLED;
	}
}
