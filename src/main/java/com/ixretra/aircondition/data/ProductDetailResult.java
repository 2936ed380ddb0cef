package com.ixretra.aircondition.data;

/**
 * Reply of GET_DEV_PID_QRCODE. Unlike BaseResult it carries "error", 0 meaning success.
 */
public class ProductDetailResult {
    private int error;
    private ProductInfo productinfo;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public ProductInfo getProductinfo() {
        return productinfo;
    }

    public void setProductinfo(ProductInfo productinfo) {
        this.productinfo = productinfo;
    }
}
