package ralredor.live800sdk.sender;
