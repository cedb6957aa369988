// Stand-in for a Firebase Performance collaborator (obfuscated name) that PerfModule is handed and hands back as its event sink.
package F5;

public interface e_2 {
}
