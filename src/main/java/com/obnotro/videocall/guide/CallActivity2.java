/*
 * Shows a full-screen video call made of two parts: a randomly chosen bundled clip plays in a
 * VideoView while a live camera preview fills a TextureView. The preview starts with openCamera,
 * called either when the texture surface becomes available or from onResume if the surface already
 * exists. openCamera checks the camera permission and opens the device asynchronously;
 * stateCallback stores the device and calls createCameraPreviewSession, which starts a repeating
 * preview request. onPause closes the session and the device, and the activity finishes when the
 * clip ends or the close image is tapped.
 */
package com.obnotro.videocall.guide;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AudienceNetworkAds;

import java.util.Arrays;
import java.util.Random;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CallActivity2 extends AppCompatActivity {
    /**
     * The surface that the camera preview is drawn into; createCameraPreviewSession reads its
     * SurfaceTexture.
     */
    public TextureView textureView;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder previewRequestBuilder;
    public String cameraId;
    public Size previewSize;
    public VideoView videoView;

    public static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    private CameraCaptureSession.CaptureCallback captureListener = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            createCameraPreviewSession();
        }
    };

    /**
     * Receives the result of manager.openCamera. onOpened must store the device before
     * createCameraPreviewSession runs, because that method builds the request and the session from
     * cameraDevice.
     */
    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            Log.e("AndroidCameraApi", "onOpened");
            cameraDevice = camera;
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            if (cameraDevice != null) {
                cameraDevice.close();
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            // Clearing the field makes the null check in onConfigured drop any session that
            // finishes configuring after the error.
            try {
                if (cameraDevice != null) {
                    cameraDevice.close();
                    cameraDevice = null;
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * The camera is opened only once the TextureView has a SurfaceTexture, because the preview
     * session needs that surface.
     */
    public TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            openCamera();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the view release the SurfaceTexture; the camera is closed in onPause.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.call_activity2);
        // Hides the status bar so the call view fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AudienceNetworkAds.initialize(CallActivity2.this);

        videoView = findViewById(R.id.videoView1);
        textureView = findViewById(R.id.videoView2);

        textureView.setSurfaceTextureListener(surfaceTextureListener);


        // Eight entries with v7 listed twice, so v7 is picked with chance 2/8 and each other clip
        // with 1/8.
        String[] clipNames = {"v23", "v4", "v47", "v7", "v26", "v5", "v30", "v7"};

        // Builds a raw-resource URI from the picked name; for example, index 1 gives a path ending
        // in /raw/v4.
        String path = "android.resource://" + getPackageName() + "/raw/" + clipNames[new Random().nextInt(clipNames.length)];


        videoView.setVideoPath(path);
        videoView.start();

        // Finishing on completion ties the length of the call to the length of the chosen clip.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @SuppressLint("WrongConstant")
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });

        ImageView closeImage = findViewById(R.id.imageView1);


        closeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                closeActivity(CallActivity2.this);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops playback and releases the player; any exception here is ignored.
            if (videoView != null) videoView.stopPlayback();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        Log.e("AndroidCameraApi", "onPause");
        super.onPause();
        try {
            videoView.pause();
        } catch (Exception e) {

        }
        // onResume opens the camera again.
        if (captureSession != null) {
            // Both fields are set to null so the next onResume starts over from openCamera without
            // stale references; the session is closed before its device.
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        // Only a denial of the first permission asked for, the camera, ends the activity. A grant
        // does nothing here, and the camera opens on a later openCamera call such as the one in
        // onResume.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            //not granted
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("AndroidCameraApi", "onResume");
        try {
            videoView.resume();
        } catch (Exception e) {

        }


        // If the surface already exists, for example when returning from a pause, the camera opens
        // now; otherwise the listener opens it once the surface is ready.
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }


    /**
     * Requires cameraDevice and previewSize to be set and the TextureView surface to be ready. It
     * sizes the texture buffer to previewSize, builds a TEMPLATE_PREVIEW request aimed at that
     * surface, and opens a session whose onConfigured starts the request repeating. Any exception,
     * including a null texture when assertions are off, is printed and ignored.
     */
    public void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            assert texture != null;
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);

            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);

            cameraDevice.createCaptureSession(Arrays.asList(surface), new CameraCaptureSession.StateCallback() {

                @Override
                public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                    // The device may have been closed by onPause or onError while the session was
                    // being configured; in that case the session is not used.
                    if (null == cameraDevice) {
                        return;
                    }

                    captureSession = cameraCaptureSession;
                    if (cameraDevice == null) {
                        Log.e("AndroidCameraApi", "updatePreview error, return");
                    }

                    // CONTROL_MODE_AUTO lets the camera run its own exposure, focus and
                    // white-balance routines for the preview.
                    previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);

                    try {
                        // Passing a null callback and a null handler means frames flow to the
                        // surface with no per-frame callback.
                        captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {

                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the camera and its preview size, returns early if the camera permission is missing,
     * and otherwise opens the device. The outcome arrives later in stateCallback, and any
     * exception is printed and ignored.
     */
    public void openCamera() {
        final CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        Log.e("AndroidCameraApi", "is camera open");

        try {
            // second camera in the list, usually the front-facing one
            cameraId = manager.getCameraIdList()[1];

            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            assert map != null;
            // Takes the first output size the camera lists for SurfaceTexture. It must be set
            // before the device opens, because createCameraPreviewSession reads it.
            previewSize = map.getOutputSizes(SurfaceTexture.class)[0];

            // Add permission for camera and let user grant the permission
            if (ContextCompat.checkSelfPermission(CallActivity2.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Runs whenever the camera permission is missing; storage is asked for with it but
                // not needed for the preview. It returns without opening the camera; the answer
                // arrives in onRequestPermissionsResult with code 200.
                ActivityCompat.requestPermissions(CallActivity2.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                return;
            }

            // The open is asynchronous. With a null handler, stateCallback runs on the calling
            // thread's looper.
            manager.openCamera(cameraId, stateCallback, null);

            Log.e("AndroidCameraApi", "openCamera X");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeActivity(CallActivity2 callActivity) {
        callActivity.finish();
    }

}
