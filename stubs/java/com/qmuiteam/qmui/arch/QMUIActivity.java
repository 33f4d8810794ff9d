// Stand-in for QMUI 2.0.1's arch module (com.qmuiteam.qmui.arch.QMUIActivity), which is not
// served. The app's screens call no member of it beyond those of AppCompatActivity, so it is
// that base alone (no swipe-back), able to host androidx fragments.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
