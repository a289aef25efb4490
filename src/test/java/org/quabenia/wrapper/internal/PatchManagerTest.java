/*
 * Robolectric tests drive the patch manager end to end: each test writes a tinker.prop with a
 * patch url and md5 for the app's versionCode, announces the change, and a local HTTP server
 * serves a fixed patch body while counting requests. Results are read from the files under
 * files/tpf and from TinkerInstaller's INSTALLED, APPLIED and CLEARED collections. setUp reuses
 * the singleton manager, runs init again, waits for its thread and resets lastCheckTime by
 * reflection. drain waits on the manager's message queue, and await polls a condition for up to 10
 * seconds.
 */
package org.quabenia.wrapper.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import clean.AppContextHolder;
import clean.ConfigStore;
import clean.PropUtils;

@RunWith(RobolectricTestRunner.class)
public class PatchManagerTest {
    /**
     * The md5 of these bytes, from TinkerUtils.md5, is the checksum that matches a download.
     */
    private static final byte[] PATCH = "patch-1 classes".getBytes(StandardCharsets.UTF_8);
    private Application app;
    private PatchManager manager;
    private HttpServer server;
    /**
     * JUnit builds a new test instance per test, so this count of /patch.apk hits starts at 0 in
     * every test.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        manager = PatchManager.getInstance();
        // These are assigned before PatchManager.init() so that call finds the delegate and
        // version name.
        manager.applicationLike = new ApplicationLike(app, 1);
        manager.versionName = "1.0";
        PatchManager.init();
        // Lets whatever init posted run before the test starts changing the manager's state.
        drain();
        // The manager outlives each test while the clock starts over: open the 10-minute gate.
        Field lastCheck = PatchManager.class.getDeclaredField("lastCheckTime");
        lastCheck.setAccessible(true);
        lastCheck.setLong(manager, 0);

        // Port 0 makes the OS pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/patch.apk", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, PATCH.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PATCH);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }

    /** Returns once the manager's thread has handled every message already due. */
    private void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The handler runs messages in order, so this runnable runs only after every earlier due
        // message; delayed messages are not waited for.
        manager.handler.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // Checking once more after the deadline turns a timeout into an assertion failure.
        assertTrue(condition.getAsBoolean());
    }

    /** Writes files/props/tinker.prop for the app's version, announces it and lets the 5 s check delay pass. */
    private void changeConfig(String url, String md5) throws Exception {
        // Keys are prefixed with the versionCode; for versionCode 1 the file holds "1.url=..." and
        // "1.md5=...".
        String version = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        File prop = PropUtils.getPropFile(app, "tinker.prop");
        prop.getParentFile().mkdirs();
        Files.write(prop.toPath(), (version + ".url=" + url + "\n" + version + ".md5=" + md5 + "\n").getBytes());
        ConfigStore.onConfigChanged("tinker.prop");
        // Advances the main looper's clock past the 5 s delay; drain then waits for the work this
        // handed to the manager's thread.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        drain();
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/patch.apk";
    }

    private File[] patchFiles() {
        File[] files = new File(app.getFilesDir(), "tpf").listFiles();
        // listFiles gives null when the folder does not exist yet; an empty array keeps the length
        // checks at 0.
        return files == null ? new File[0] : files;
    }

    @Test
    public void configChangeInstallsTheDownloadedPatchNextStartAppliesItAndAMatchingMd5ClearsIt() throws Exception {
        changeConfig(url(), TinkerUtils.md5(new ByteArrayInputStream(PATCH)));
        await(() -> patchFiles().length == 1 && TinkerInstaller.INSTALLED.contains(patchFiles()[0].getPath()));
        String path = patchFiles()[0].getPath();

        // A second init stands in for the next app start, which should apply the installed patch.
        PatchManager.init();
        await(() -> TinkerInstaller.APPLIED.contains(path));

        // Moves the clock past the 10-minute gate so the next config change triggers a check.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        // Here the md5 entry is the manager's versionName; the test expects that to clear the
        // applied patch and delete its file.
        changeConfig(url(), manager.versionName);
        drain();
        assertTrue(TinkerInstaller.CLEARED.contains(path));
        assertEquals(0, patchFiles().length);
    }

    @Test
    public void wrongMd5InstallsNothingAndChecksWaitTenMinutes() throws Exception {
        int installed = TinkerInstaller.INSTALLED.size();
        // The body is still fetched once, but because this md5 does not match PATCH nothing is
        // saved or installed.
        changeConfig(url(), "0123456789abcdef0123456789abcdef");
        assertEquals(1, requests.get());
        assertEquals(0, patchFiles().length);
        assertEquals(installed, TinkerInstaller.INSTALLED.size());

        // A correct md5 within ten minutes of the last check still fetches nothing: requests stays
        // at 1.
        changeConfig(url(), TinkerUtils.md5(new ByteArrayInputStream(PATCH)));
        assertEquals(1, requests.get());
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        // After the 10 minutes pass, a second download (requests becomes 2) yields one installed
        // patch file.
        changeConfig(url(), TinkerUtils.md5(new ByteArrayInputStream(PATCH)));
        await(() -> patchFiles().length == 1 && TinkerInstaller.INSTALLED.contains(patchFiles()[0].getPath()));
        assertEquals(2, requests.get());
    }
}
