// Stand-in for Firebase's Provider (obfuscated name) that PerfModule is handed twice and hands back as clock and logger.
package V5;

public interface b_2 {
}
