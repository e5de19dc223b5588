package app.cpuinfo;

/**
 * One logical processor's APIC id and the package, core and SMT parts split from it; -1 means
 * not known. A package counts one logical processor and one core until cpuid says otherwise.
 */
public class ApicCore {
	public int apicId = -1;
	public int packageId = -1;
	public int coreId = -1;
	public int smtId = -1;
	public int logicalCount = 1;
	public int coresPerPackage = 1;
}
