/*
 * Listener that receives an Intent and a slug string on each filter click.
 */
package com.lordevia.HowMuch.Intefaces;

import android.content.Intent;

public interface filterClickListener {
    void onFilterClick(Intent intent, String slug);
}
