package com.ixretra.aircondition.data;

import java.util.List;

/**
 * Reply of GET_CATEGORY_LIST: the products of one category.
 */
public class ProducetListResult extends BaseResult {
    private List<ProductListInfo> productlist;

    public List<ProductListInfo> getProductlist() {
        return productlist;
    }

    public void setProductlist(List<ProductListInfo> productlist) {
        this.productlist = productlist;
    }
}
