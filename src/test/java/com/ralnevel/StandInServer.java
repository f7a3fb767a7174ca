package com.ralnevel;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Runs the game server's stand-in (stubs/standin) as a child process for the length of a test
 * class: {@code @ClassRule public static StandInServer server = new StandInServer();}. Its
 * output goes to target/standin-server.log.
 */
public class StandInServer extends ExternalResource {

    private Process process;

    @Override
    protected void before() throws Exception {
        // A server already on 443 would answer instead and be left running; after() stops only the
        // process started here.
        if (listening()) {
            throw new IllegalStateException("port 443 is taken: stop the other stand-in server first");
        }
        // Uses the same JVM the tests run on.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs from target/classes, so the project must be compiled first.
        process = new ProcessBuilder(java, "-cp", "target/classes", "standin.GameServerStandIn",
                "target/standin.p12", "standin").redirectErrorStream(true)
                .redirectOutput(new File("target/standin-server.log")).start();
        // Up to 100 tries of a 200 ms connect plus a 100 ms sleep. If the port never opens,
        // before() still returns and the tests fail on their calls.
        for (int i = 0; i < 100 && !listening(); i++) {
            if (!process.isAlive()) {
                throw new IllegalStateException("stand-in server ended with " + process.exitValue());
            }
            Thread.sleep(100);
        }
    }

    @Override
    protected void after() {
        process.destroy();
        try {
            // Waits for the exit so port 443 is free for the next class's rule.
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // A connection within 200 ms counts as listening. Any failure, refused or timed out,
            // counts as not listening.
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
