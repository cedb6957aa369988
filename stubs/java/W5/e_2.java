// Stand-in for a Firebase Performance collaborator (obfuscated name) that PerfModule is handed and hands back as its transport.
package W5;

public interface e_2 {
}
