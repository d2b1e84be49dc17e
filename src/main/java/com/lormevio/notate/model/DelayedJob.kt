package com.lormevio.notate.model
