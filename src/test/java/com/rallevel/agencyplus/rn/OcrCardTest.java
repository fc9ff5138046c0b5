package com.rallevel.agencyplus.rn;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.facebook.react.bridge.ReadableMap;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.mvp.idcard.IdCardActivity;
import com.rallevel.agencyplus.rn.ocr.OCRCardModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** OCRCardModule.ocr: the ID-card camera screen reads a card from the preview and JS gets its fields. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraShadow.class, YuvImageShadow.class})
public class OcrCardTest {

    private AppServer server;
    private Activity host;
    private final Object[] result = new Object[2];
    private ShadowActivity.IntentForResult started;
    private ActivityController<IdCardActivity> controller;
    private IdCardActivity screen;

    @Before
    public void openScreen() throws Exception {
        host = RnHost.start();
        server = TestEnv.server();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RnHost.module(OCRCardModule.class).ocr(RnHost.promise(result));
        started = shadowOf(host).getNextStartedActivityForResult();
        controller = Robolectric.buildActivity(IdCardActivity.class, started.intent).setup();
        screen = controller.get();
        SurfaceView preview = screen.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** Closed, so that a frame the screen still asks for does not reach the next test's camera. */
    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    @Test
    public void cardFieldsResolve() throws Exception {
        // the card area the screen is sent, kept to look at once the screen is done
        Handler handler = screen.getHandler();
        Bitmap[] sent = new Bitmap[1];
        ReflectionHelpers.setField(screen, "handler", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode_bitmap) {
                    sent[0] = (Bitmap) message.obj;
                }
                handler.handleMessage(message);
            }
        });
        shadowOf(CameraShadow.last).invokePreviewCallback(Media.nv21(640, 480, 0x2060c0));
        TestEnv.waitFor(screen::isFinishing);
        assertFalse(sent[0].isRecycled());
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ReadableMap card = (ReadableMap) result[0];
        assertEquals("王小明", card.getString("name"));
        assertEquals("广东省深圳市南山区科技园南路88号", card.getString("address"));
        assertEquals("440305199001011234", card.getString("cardNum"));
        // the store holds the card area cut from the frame: 80% of its width, in the card's proportions
        String imageUrl = server.requests("sike/ocr/idCardOcr").get(0).json().get("imageUrl").getAsString();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(RnHost.fetch(imageUrl)));
        assertEquals(512, image.getWidth());
        assertEquals(322, image.getHeight());
    }

    /** Back before a card is read: JS is told so. */
    @Test
    public void leavingWithoutCardRejects() {
        screen.onBackPressed();
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("未识别身份证", ((ReadableMap) result[1]).getString("message"));
    }

    /** An image the OCR finds no card in: the screen stays and reads the next frame. */
    @Test
    public void noCardReadsTheNextFrame() {
        server.data().remove("ocr");
        byte[] frame = Media.nv21(640, 480, 0x2060c0);
        // a frame goes to the decoder only when the screen has asked for one; no third frame is
        // fed, since its upload would still run on the shared ALiOSS in the next test
        TestEnv.waitFor(() -> {
            if (server.requests("sike/ocr/idCardOcr").size() >= 2) {
                return true;
            }
            shadowOf(CameraShadow.last).invokePreviewCallback(frame);
            return false;
        });
        assertFalse(screen.isFinishing());
        assertNull(result[0]);
    }
}
