/*
 * Shows a grid of photo thumbnails kept in a per-robot folder under the app's external files
 * directory, named from the robot rid plus small, and keeps that grid in step with the robot's
 * photo list. Background tasks on ThreadPoolUtil read the folder and fetch and save photos, then
 * report through the handler's message codes, which update the grid and the progress dialog on the
 * main thread. A refresh asks the robot for its photo names, downloads one after another only
 * those not yet on disk, and appends each saved file to the grid until expectedCount is reached. A
 * long press switches to a selection mode in which the chosen names are deleted on the robot and
 * from the folder.
 */
package com.rallarix.robotrs20.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.rallarix.robot.SDKhelper;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robot.utils.LogUtil;
import com.rallarix.robotrs20.adapter.PhotoAdapter;
import com.rallarix.robotrs20.utils.FileUtil;
import com.rallarix.robotrs20.utils.RobotManager;
import com.rallarix.robotrs20.utils.ThreadPoolUtil;
import com.rallarix.robotrs20.y20cpro.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片显示
 */
public class PhotoActivity extends SimpleBaseActivity implements View.OnClickListener {
    private GridView photoGrid;
    private Button refreshButton, deleteButton;
    private PhotoAdapter photoAdapter;
    private File photoDir;
    /**
     * Paths built by refreshGrid from photoNames; photoPaths is the array used on the other paths
     * and passed to the big image screen.
     */
    private String[] localPaths;
    /**
     * Names read from the folder by runLoadTask on a worker thread; refreshGrid turns them into
     * localPaths.
     */
    private List<String> photoNames = new ArrayList<>();
    private boolean selectionMode = false;
    /**
     * File names chosen in selection mode; the delete button sends them to the robot and deletes
     * them locally, and back() clears them.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private ProgressDialog progressDialog;

    private String[] photoPaths;
    /**
     * Path count at which a running download counts as finished; -1 means none is pending.
     * Reaching it sends message 4, which ends the progress dialog.
     */
    private int expectedCount = -1;

    /**
     * Message codes: 1 means the initial or plain reload is done, 2 means the robot has nothing
     * new, 3 means deletion is done, 4 ends the progress and re-enables refresh, and 5 appends one
     * downloaded file whose path is in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    photoPaths = loadPhotoPaths();
                    refreshGrid();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    refreshButton.setEnabled(true);
                    break;
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(PhotoActivity.this, getString(R.string.no_more),
                            Toast.LENGTH_SHORT).show();
                    refreshButton.setEnabled(true);
                    break;

                case 3:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    photoPaths = loadPhotoPaths();

                    deleteButton.setEnabled(true);
                    // Leaves selection mode before redrawing, so the grid shows no leftover
                    // selection.
                    back();
                    refreshGrid();
                    break;
                case 4:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    refreshButton.setEnabled(true);
                    break;
                case 5:
                    appendPhoto((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps do nothing here while selecting. Otherwise the tapped position is used as an
            // index into the photoPaths array passed to BigImageActivity.
            if (!selectionMode) {
                // 跳转到图片浏览界面
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putStringArray("location", photoPaths);
                Log.i("PhotoActivity", "position:" + position);
                Intent intent = new Intent(PhotoActivity.this, BigImageActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    /**
     * Passed to each PhotoAdapter created here so that it can read selectionMode.
     */
    private PhotoAdapter.SelectionModeProvider selectionChecker = new PhotoAdapter.SelectionModeProvider() {
        @Override
        public boolean isSelectionMode() {
            return selectionMode;
        }
    };

    /**
     * A long press toggles selection mode. Entering it redraws the grid, shows the delete button
     * and turns the refresh button into cancel; a long press while selecting leaves the mode
     * through back(). The event is consumed in both cases.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (selectionMode) {
                back();
                return true;
            } else {
                selectionMode = true;
            }
            photoAdapter.notifyDataSetChanged();
            deleteButton.setVisibility(View.VISIBLE);
            refreshButton.setText(getString(R.string.cancel));
            return true;
        }
    };

    /**
     * Returns the robot's names that are not already in the folder, in the robot's order; for
     * example, a, b, c from the robot with b on disk gives a, c. With no local files the input
     * list itself is returned.
     */
    private List<String> excludeExisting(List<String> queriedNames, String[] existNames) {
        if (existNames.length == 0) return queriedNames;
        List<String> retList = new ArrayList<>();
        for (String name : queriedNames)
            if (!Arrays.asList(existNames).contains(name))
                retList.add(name);

        return retList;
    }

    /**
     * Re-reads the folder names into photoNames, then reports by type: 1, used after a delete,
     * sends message 3; 2, used after a download, sends message 5 with addedPath; any other value
     * sends message 1.
     */
    private void runLoadTask(final int type, final String addedPath) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                setPhotoNames(listSmallFiles());
                if (type == 1) {
                    handler.sendEmptyMessage(3);
                } else if (type == 2) {
                    Message msg = handler.obtainMessage();
                    msg.what = 5;
                    msg.obj = addedPath;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Saves a downloaded photo into the rid folder, creating the folder if absent, then reloads
     * the names and posts the file's path to be appended. Names that do not resolve to a path
     * inside the folder are dropped, so nothing is saved or appended for them.
     */
    private void saveThumbnail(final String picName, final byte[] jpegBytes) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                String rid = RobotManager.getInstance().getRobot().getRid() + "";
                LogUtil.e("PhotoActivity", "robotName" +
                        ":" + rid);
                String path = getApplication().getExternalFilesDir(null).getAbsolutePath()
                        + "/" + rid + "small";
                File f = new File(path);
                if (!f.exists()) f.mkdir();
                if (!isInsideDir(f, picName)) {
                    return;
                }
                FileUtil.saveFile(path, jpegBytes, picName);

                runLoadTask(2, f.getAbsolutePath() + "/" + picName);
            }
        });
    }

    /**
     * Compares canonical paths, so .. segments are resolved first. The separator suffix keeps
     * sibling paths from passing on a shared prefix: with base /f/7small, the name 7smallx
     * resolves to /f/7small/7smallx and passes, but ../7smallx gives /f/7smallx, which lacks the
     * /f/7small/ prefix and fails. A null name or an IOException also gives false.
     */
    private boolean isInsideDir(File dir, String name) {
        if (name == null) return false;
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void setPhotoNames(String[] photoNames) {
        this.photoNames.clear();
        for (String name : photoNames) this.photoNames.add(name);
    }

    private String[] listSmallFiles() {
        return getSmallDir().list();
    }

    /**
     * Reached from message 5 on the main thread; grows photoPaths by one by copying the old array.
     * When the new length hits expectedCount, the pending download ends with message 4: with 3
     * files on disk and 2 to fetch, expectedCount is 5, so the second append sends message 4.
     */
    private synchronized void appendPhoto(String path) {
        if (photoPaths == null || photoPaths.length == 0) {
            photoPaths = new String[1];
            photoPaths[0] = path;
        } else {
            String[] paths = new String[photoPaths.length + 1];
            System.arraycopy(photoPaths, 0, paths, 0, photoPaths.length);
            paths[photoPaths.length] = path;
            photoPaths = paths;
        }
        if (photoPaths.length == expectedCount) {
            expectedCount = -1;
            handler.sendEmptyMessage(4);
        }

        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter(this, photoPaths, selectionChecker);
            photoGrid.setAdapter(photoAdapter);
        } else {
            photoAdapter.setPaths(photoPaths);
        }
    }

    /**
     * Builds full paths from a fresh listing of the rid folder; unlike refreshGrid, it does not
     * use photoNames or photoDir.
     */
    private String[] loadPhotoPaths() {
        String[] photoNames = getSmallDir().list();
        String[] photoPaths = new String[photoNames.length];
        for (int i = 0; i < photoNames.length; ++i) {
            photoPaths[i] = getSmallDir().getAbsolutePath() + File.separator + photoNames[i];
        }
        return photoPaths;
    }

    /**
     * Rebuilds localPaths from photoNames joined to photoDir, and creates the adapter on first use
     * or otherwise gives it the new paths. It also ends a pending download when the count matches.
     */
    private void refreshGrid() {
        if (photoNames.size() == 0) {
            localPaths = new String[0];
        } else {
            localPaths = new String[photoNames.size()];
            for (int i = 0; i < photoNames.size(); i++) {
                localPaths[i] = photoDir.getAbsolutePath() + "/" + photoNames.get(i);
            }
        }

        if (localPaths.length == expectedCount) {
            expectedCount = -1;
            handler.sendEmptyMessage(4);
        }

        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter(this, localPaths, selectionChecker);
            photoGrid.setAdapter(photoAdapter);
        } else {
            photoAdapter.setPaths(localPaths);
        }
    }

    /**
     * When the robot answers, a worker thread reloads photoPaths and compares the listed names
     * with the folder. An empty list, or one with nothing new, sends message 2; otherwise
     * expectedCount becomes the local count plus the new count, and the new names are fetched. A
     * failed query sends message 4.
     */
    private void queryPhotoNames() {
        SDKhelper.getInstance().queryPhotoNames(new RequestCallback() {

            @Override
            public void onResponse(final Object object) {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        photoPaths = loadPhotoPaths();
                        final List<String> list = (List<String>) object;

                        if (list.size() == 0) {
                            handler.sendEmptyMessage(2);
                        } else {
                            String[] existNames = listSmallFiles();
                            List<String> left = excludeExisting(list, existNames);
                            if (left.size() == 0) {
                                handler.sendEmptyMessage(2);
                            } else {
                                expectedCount = existNames.length + left.size();
                                downloadPhotos(left);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String description) {
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * Builds the path from the robot rid on every call, so it follows the robot that RobotManager
     * holds at that moment; photoDir keeps the value taken in onCreate.
     */
    public File getSmallDir() {
        return new File(getExternalFilesDir(null).getAbsolutePath() + "/"
                + RobotManager.getInstance().getRobot().getRid() + "small");
    }

    public void addSelected(String photoName) {
        selectedPhotos.add(photoName);
    }

    /**
     * remove(Object) drops only the first matching name, while addSelected accepts duplicates.
     */
    public void removeSelected(String photoName) {
        selectedPhotos.remove(photoName);
    }

    /**
     * Leaves selection mode: clears the chosen names and the adapter's selection, hides delete and
     * restores the refresh text, which onClick reads to tell refresh from cancel.
     */
    public void back() {
        selectionMode = false;
        selectedPhotos.clear();
        photoAdapter.clearSelection();
        photoAdapter.notifyDataSetChanged();
        deleteButton.setVisibility(View.GONE);
        refreshButton.setText(getString(R.string.refresh));
    }
    /**
     * Finishes the activity, unlike back(), which only leaves selection mode.
     */
    public void back(View v){
        finish();
    }
    /**
     * Photos are fetched one at a time, and the next request starts only after the previous one
     * answers. A failed request ends the chain and the refresh.
     */
    public void downloadPhotos(final List<String> photoNames) {
        if (photoNames == null || photoNames.size() == 0) return;

        // Takes the head and copies the rest, so the caller's list is left unchanged;
        // remove(Object) drops only the first equal name.
        final String picName = photoNames.get(0);
        final List<String> remainList = new ArrayList<>();
        remainList.addAll(photoNames);
        remainList.remove(picName);

        SDKhelper.getInstance().queryPhoto(picName, new RequestCallback() {
            @Override
            public void onResponse(Object object) {
                // Saving runs on a worker thread, so the next request starts without waiting for
                // the file to be written.
                saveThumbnail(picName, (byte[]) object);
                downloadPhotos(remainList);
            }

            @Override
            public void onFail(int errorCode, String description) {
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * The refresh button's text decides its role. With the refresh text it shows the progress
     * dialog, disables itself and queries the robot; with the cancel text set in selection mode it
     * calls back().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_refersh:
                String refreshButtonText = refreshButton.getText().toString();
                if (refreshButtonText.equals(getString(R.string.refresh))) {
                    progressDialog.setMessage(getString(R.string.get_picture_ing));
                    progressDialog.show();
                    progressDialog.setCanceledOnTouchOutside(false);

                    queryPhotoNames();
                    refreshButton.setEnabled(false);
                } else {
                    back();
                }
                break;
            case R.id.photo_delete:
                if (selectedPhotos.size() > 0) {

                    // A new dialog replaces the field, so message 3 dismisses this one.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.delete_ing));
                    progressDialog.show();
                    progressDialog.setCanceledOnTouchOutside(false);

                    SDKhelper.getInstance().deletePhoto(selectedPhotos, new RequestCallback() {
                        @Override
                        public void onResponse(Object object) {
                        }

                        @Override
                        public void onFail(int errorCode, String description) {
                        }
                    });
                    // Local files are removed on a worker thread without waiting for the robot's
                    // reply; runLoadTask(1) then reloads the folder and sends message 3, which
                    // re-enables delete and leaves selection mode.
                    deleteButton.setEnabled(false);
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < selectedPhotos.size(); i++) {
                                new File(photoDir.getAbsolutePath() + "/"
                                        + selectedPhotos.get(i)).delete();
                            }
                            runLoadTask(1, null);
                        }
                    });
                } else {
                    Toast.makeText(this, getString(R.string.choose_picture), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * photoDir is fixed here from the current robot and created if missing. The progress dialog
     * stays up until the initial runLoadTask(0) posts message 1, which loads photoPaths, draws the
     * grid and dismisses the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        photoDir = getSmallDir();
        refreshButton = this.findViewById(R.id.photo_refersh);
        refreshButton.setOnClickListener(this);
        deleteButton = this.findViewById(R.id.photo_delete);
        deleteButton.setOnClickListener(this);

        this.photoGrid = this.findViewById(R.id.photo);
        photoGrid.setOnItemClickListener(itemClickListener);
        photoGrid.setOnItemLongClickListener(itemLongClickListener);

        progressDialog = new ProgressDialog(this);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        progressDialog.setMessage(getString(R.string.get_picture_ing));
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);

        runLoadTask(0, null);
    }

    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
