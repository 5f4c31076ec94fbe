/*
 * Drives CallActivity2 under Robolectric. Before each test, two cameras with ids "0" and "1" are
 * registered with the CameraManager shadow, each offering one 640x480 output size. The tests
 * expect a bundled raw clip that follows pause and resume, and the activity finishing when the
 * clip completes or imageView1 is tapped. Once a surface is ready, they expect a permission
 * request with code 200 that finishes the activity when denied. With both permissions granted,
 * camera "1" should open, close on pause and reopen as a new device on resume.
 */
package com.obnotro.videocall.guide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Video call (CallActivity2), started as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class CallActivity2Test {

    /**
     * The order matters, since assertArrayEquals compares the requested array element by element.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void addTwoCameras() {
        Context context = RuntimeEnvironment.getApplication();
        for (String id : new String[]{"0", "1"}) {
            // The one 640x480 size here is what availableSurfaceOpensSecondCameraUntilPaused
            // expects back as previewSize.
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(640, 480)).build());
            shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, characteristics);
        }
    }

    private static void surfaceAvailable(CallActivity2 call) {
        // Calls the listener the activity installed directly with a 120x160 size, then idles the
        // main looper so anything the activity posted in response runs before the assertions.
        call.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 120, 160);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsABundledClipUntilItEndsOrCloseIsTapped() {
        List<String> lifecycle = new ArrayList<>();
        // A dynamic proxy records every callback name without writing out each method; returning
        // null works because all of them are void.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> {
                    lifecycle.add(method.getName());
                    return null;
                }));
        // setup() takes the activity through create, start and resume, so it must be resumed and
        // not yet paused.
        ActivityController<CallActivity2> controller = Robolectric.buildActivity(CallActivity2.class).setup();
        assertTrue(lifecycle.contains("onActivityResumed"));
        assertFalse(lifecycle.contains("onActivityPaused"));
        ShadowVideoView video = shadowOf(controller.get().videoView);
        // The clip comes from the app's res/raw through an android.resource URI, and any of the
        // seven names below is accepted.
        String prefix = "android.resource://com.obnotro.videocall.guide/raw/";
        assertTrue(video.getVideoPath().startsWith(prefix));
        assertTrue(Arrays.asList("v23", "v4", "v47", "v7", "v26", "v5", "v30").contains(video.getVideoPath().substring(prefix.length())));

        // The shadow keeps the last VideoView call as its state, so these checks show that pause
        // and resume reach the video.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.RESUME, video.getCurrentVideoState());

        // Calling the completion listener by hand mimics the clip ending; the activity must finish
        // on it.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(controller.get().isFinishing());

        // A second activity is needed because the first is already finishing.
        CallActivity2 other = Robolectric.buildActivity(CallActivity2.class).setup().get();
        other.findViewById(R.id.imageView1).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void asksForPermissionsWhileCameraIsDeniedAndClosesWhenDenied() {
        CallActivity2 call = Robolectric.buildActivity(CallActivity2.class).setup().get();
        surfaceAvailable(call);
        ShadowActivity.PermissionsRequest request = shadowOf(call).getLastRequestedPermission();
        // Robolectric shows no dialog, so the result below is delivered by calling
        // onRequestPermissionsResult with this same code.
        assertEquals(200, request.requestCode);
        assertArrayEquals(CAMERA_PERMISSIONS, request.requestedPermissions);

        call.onRequestPermissionsResult(200, CAMERA_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(call.isFinishing());

        // With only storage granted, camera is still missing, and the request with code 200 must
        // come again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CallActivity2 storageOnly = Robolectric.buildActivity(CallActivity2.class).setup().get();
        surfaceAvailable(storageOnly);
        assertEquals(200, shadowOf(storageOnly).getLastRequestedPermission().requestCode);
    }

    @Test
    public void availableSurfaceOpensSecondCameraUntilPaused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
        ActivityController<CallActivity2> controller = Robolectric.buildActivity(CallActivity2.class).setup();
        CallActivity2 call = controller.get();
        call.textureView.setSurfaceTexture(new SurfaceTexture(0));
        surfaceAvailable(call);

        // Of the cameras "0" and "1", the second one is expected.
        assertEquals("1", call.cameraId);
        assertEquals(new Size(640, 480), call.previewSize);
        assertNotNull(call.cameraDevice);
        // Robolectric's camera shadow needs a Handler for the session, which Android doesn't: the
        // preview request is as far as it goes here.
        assertNotNull(call.previewRequestBuilder);

        CameraDevice first = call.cameraDevice;
        controller.pause();
        // Pause must close the device; on a closed device Robolectric's shadow throws
        // IllegalStateException when asked for a capture request.
        assertThrows(IllegalStateException.class, () -> first.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
        controller.resume();
        // Reopening completes through a posted callback, so the looper is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(call.cameraDevice);
        // A different object shows a new device was opened rather than the closed one kept.
        assertNotSame(first, call.cameraDevice);
    }
}
