/*
 * Empty support-library fragment with no views, fields or behavior.
 */
package com.draratro.sel.dividida.home.myfirends;

import android.support.v4.app.Fragment;

public class BagdesFrag extends Fragment{

}
