package com.ixsato.android.lib
