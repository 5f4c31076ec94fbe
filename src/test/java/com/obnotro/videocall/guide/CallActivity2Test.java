package com.obnotro.videocall.guide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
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

import java.util.Arrays;

/** J3 video call (CallActivity2), started as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class CallActivity2Test {

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void addTwoCameras() {
        Context context = RuntimeEnvironment.getApplication();
        for (String id : new String[]{"0", "1"}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(640, 480)).build());
            shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, characteristics);
        }
    }

    private static void surfaceAvailable(CallActivity2 call) {
        call.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 120, 160);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsABundledClipUntilItEndsOrCloseIsTapped() {
        ActivityController<CallActivity2> controller = Robolectric.buildActivity(CallActivity2.class).setup();
        ShadowVideoView video = shadowOf(controller.get().videoView);
        String prefix = "android.resource://com.obnotro.videocall.guide/raw/";
        assertTrue(video.getVideoPath().startsWith(prefix));
        assertTrue(Arrays.asList("v23", "v4", "v47", "v7", "v26", "v5", "v30").contains(video.getVideoPath().substring(prefix.length())));

        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.RESUME, video.getCurrentVideoState());

        video.getOnCompletionListener().onCompletion(null);
        assertTrue(controller.get().isFinishing());

        CallActivity2 other = Robolectric.buildActivity(CallActivity2.class).setup().get();
        other.findViewById(R.id.imageView1).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void asksForBothPermissionsAndClosesWhenDenied() {
        CallActivity2 call = Robolectric.buildActivity(CallActivity2.class).setup().get();
        surfaceAvailable(call);
        ShadowActivity.PermissionsRequest request = shadowOf(call).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(CAMERA_PERMISSIONS, request.requestedPermissions);

        call.onRequestPermissionsResult(200, CAMERA_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(call.isFinishing());
    }

    @Test
    public void availableSurfaceOpensSecondCameraIntoPreview() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
        CallActivity2 call = Robolectric.buildActivity(CallActivity2.class).setup().get();
        call.textureView.setSurfaceTexture(new SurfaceTexture(0));
        surfaceAvailable(call);

        assertEquals("1", call.cameraId);
        assertEquals(new Size(640, 480), call.previewSize);
        assertNotNull(call.cameraDevice);
        // Robolectric's camera shadow needs a Handler for the session, which Android doesn't: the
        // preview request is as far as it goes here.
        assertNotNull(call.previewRequestBuilder);
    }
}
