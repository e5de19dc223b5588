/*
 * Concrete CpuInfoBase that adds nothing, so describe returns the base empty string.
 */
package app.cpuinfo;

public class GenericCpuInfo extends CpuInfoBase {
}
